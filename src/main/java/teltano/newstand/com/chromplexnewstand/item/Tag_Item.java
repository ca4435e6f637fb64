package teltano.newstand.com.chromplexnewstand.item;

/**
 * One tag of a post: its id and display name.
 */
public class Tag_Item {
    private String id, name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
