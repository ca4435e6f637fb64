package teltano.newstand.com.chromplexnewstand.item;

/**
 * One post in a list. idcontent holds the post id as stored in the bookmark and history nodes; an
 * item whose id is null is the footer row of Dashboard_Adapter.
 */
public class Dashboard_Item {
    private String id, idcontent, image, title, date, author, category;

    public Dashboard_Item() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdcontent() {
        return idcontent;
    }

    public void setIdcontent(String idcontent) {
        this.idcontent = idcontent;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
