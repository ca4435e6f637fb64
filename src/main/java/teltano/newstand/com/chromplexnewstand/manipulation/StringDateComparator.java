package teltano.newstand.com.chromplexnewstand.manipulation;

import teltano.newstand.com.chromplexnewstand.item.Event_Item;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * Orders events by their date text as DetectDate.dateEvent writes it, for example "May 01, 2016",
 * earliest first. Dates that do not parse, such as the empty string dateEvent gives for a bad
 * date, go last.
 */
public class StringDateComparator implements Comparator<Event_Item> {
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd, yyyy");

    @Override
    public int compare(Event_Item lhs, Event_Item rhs) {
        Date date1 = parse(lhs.getDate());
        Date date2 = parse(rhs.getDate());
        if (date1 == null) {
            return date2 == null ? 0 : 1;
        }
        if (date2 == null) {
            return -1;
        }
        return date1.compareTo(date2);
    }

    private Date parse(String date) {
        try {
            return dateFormat.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
