/*
 * Plain holder for one event's text fields, filled through the setters and read back through the
 * getters. Event_Adapter shows its title, date, times, description and image and passes on its id,
 * image and register link. StringDateComparator orders events by the date text.
 */
package teltano.newstand.com.chromplexnewstand.item;

/**
 * One event from the events node. register is the sign-up link, empty or missing when the event
 * has none.
 */
public class Event_Item {
    /**
     * Every field is a String, timestart and timeend included; Event_Adapter joins them as "start
     * - end" without parsing them.
     */
    private String id, title, date, desc, timestart, timeend, image, register;

    public Event_Item() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTimestart() {
        return timestart;
    }

    public void setTimestart(String timestart) {
        this.timestart = timestart;
    }

    public String getTimeend() {
        return timeend;
    }

    public void setTimeend(String timeend) {
        this.timeend = timeend;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getRegister() {
        return register;
    }

    public void setRegister(String register) {
        this.register = register;
    }
}
