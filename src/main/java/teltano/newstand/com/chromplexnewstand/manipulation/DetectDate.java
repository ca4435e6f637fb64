/*
 * Formats times for display. dateCustom compares a yyyy-MM-ddHH:mm:ss posting time (the shape
 * TextRegex.run leaves when it strips a T separator) with the current time and returns a relative
 * label ending in " by ". dateEvent rewrites a yyyy-MM-dd date with the full month name. All
 * parsing uses the default time zone.
 */
package teltano.newstand.com.chromplexnewstand.manipulation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DetectDate {

public static String dateCustom(String time){

    String menit = null;


    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
    SimpleDateFormat dateFormatGmt = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
    dateFormatGmt.setTimeZone(TimeZone.getDefault());

    //local date
    Date date = new Date();



    //IN
    String dateStart = time;
    String dateStop = dateFormatGmt.format(date);

    //OUT
    SimpleDateFormat outformataja = new SimpleDateFormat("MMMM dd, yyyy");

    //Date
    Date d1 = null;
    Date d2 = null;

    //Date aja Local
    String tanggalaja = null;

        try {
        SimpleDateFormat inputformataja = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
        Date dateaja = inputformataja.parse(time);
        tanggalaja = outformataja.format(dateaja);
        d1 = sdf.parse(dateStart);
        d2 = sdf.parse(dateStop);

    } catch (ParseException e) {
        e.printStackTrace();
    }

    // The current time goes through format and then parse, which drops its milliseconds, so diff
    // is a whole number of seconds.
    long diff = d2.getTime() - d1.getTime();

    // Example: a diff of 5,400,000 ms gives minuts 30, hours 1 and days 0, so the result is "1
    // Hours ago  by ". Anything under two minutes gives "Just Posted ago  by ".
    long seconds = diff/1000%60;
    long minuts = diff/60000%60;
    long hours = diff/(3600000)%24;
    long days = diff/(86400000);



    if (days==0){
        if (hours==0){
            if (minuts<=1){
                menit = "Just Posted ago  by ";
            }

            if (minuts>=2){
                menit = minuts+" Minutes ago  by ";
            }
        }
        if (hours>0){

            menit = hours+" Hours ago  by ";
        }
    }
    // From 24 hours on, the label is the posting date in MMMM dd, yyyy form.
    if (days>=1){
        menit = tanggalaja+"  by ";    }


    return menit;

}



        /**
         * Returns an empty string when the input doesn't parse.
         */
        public String dateEvent(String date) {

            String menit = null;

            SimpleDateFormat outformat = new SimpleDateFormat("MMMM dd, yyyy");

            try {
                SimpleDateFormat inputformataja = new SimpleDateFormat("yyyy-MM-dd");
                Date dateaja = inputformataja.parse(date);
                menit = outformat.format(dateaja);
            } catch (ParseException pe) {
                pe.printStackTrace();
                menit = "";
            }

            return menit;
        }

}
