/*
 * Deletes every capital T from the input; lowercase t stays.
 */
package teltano.newstand.com.chromplexnewstand.manipulation;

public class TextRegex {

    public String run(String word) {
        String out = word.replaceAll("[T]", "");

        return out;

    }

}
