/*
 * Builds the request URLs the app sends: post listings and static pages from the site's WordPress
 * JSON endpoint, and comment calls to the Disqus API. Each method builds its URL from fixed text
 * and its arguments, and none keeps state, so any instance works. Most listing methods ask for
 * published posts, ten per page, newest first, with pageination appended as the page number.
 */
package teltano.newstand.com.chromplexnewstand.network.connection;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class HandlingBaseConnection {
    /**
     * pageination is written as given, so page 1 is the first ten posts and page 2 the next ten;
     * no range check is made.
     */
    public String AllContent(int pageination){
        String url = "https://newsportal.example/wp-json/posts?" +
                "filter[post_status]=publish" +
                "&filter[posts_per_page]=10" +
                "&filter[orderby]=date" +
                "&filter[order]=desc" +
                "&page="+pageination;
        return url;
    }
    /**
     * The category listings differ only in category_name; each adds the same status, page-size,
     * order and page filters.
     */
    public String CategoryEditorial(int pageination){
        String url = "https://newsportal.example/wp-json/posts?" +
                "filter[category_name]=editorial&" +
                "filter[post_status]=publish" +
                "&filter[posts_per_page]=10" +
                "&filter[orderby]=date" +
                "&filter[order]=desc" +
                "&page="+pageination;
        return url;
    }
    public String CategoryNews(int pageination){
        String url = "https://newsportal.example/wp-json/posts?" +
                "filter[category_name]=news&" +
                "filter[post_status]=publish" +
                "&filter[posts_per_page]=10" +
                "&filter[orderby]=date" +
                "&filter[order]=desc" +
                "&page="+pageination;
        return url;
    }
    public String CategoryReview(int pageination){
        String url = "https://newsportal.example/wp-json/posts?" +
                "filter[category_name]=review&" +
                "filter[post_status]=publish" +
                "&filter[posts_per_page]=10" +
                "&filter[orderby]=date" +
                "&filter[order]=desc" +
                "&page="+pageination;
        return url;
    }
    public String CategoryTutorial(int pageination){
        String url = "https://newsportal.example/wp-json/posts?" +
                "filter[category_name]=tutorial&" +
                "filter[post_status]=publish" +
                "&filter[posts_per_page]=10" +
                "&filter[orderby]=date" +
                "&filter[order]=desc" +
                "&page="+pageination;
        return url;
    }

    /**
     * Filters by tag alone, so status, page size and order are left to the server's defaults.
     */
    public String CategoryEvent(int pageination){
        String url = "https://newsportal.example/wp-json/posts?" +
                "filter[tag]=event" +
                "&page="+pageination;
        return url;
    }
    /**
     * id is inserted without encoding, so it must already be safe in a query string, as a numeric
     * tag id is.
     */
    public String AllByTag(String id, int pageination){
        String url = "https://newsportal.example/wp-json/posts?filter[post_status]=publish&" +
                "filter[tag_id]="+id+"&filter[posts_per_page]=10&filter[orderby]=date&filter[order]=desc&page="+pageination;
        return url;
    }

    /**
     * The static-page methods request type=page with a fixed pagename and take no page number.
     */
    public String contactus(){
        String url = "https://newsportal.example/wp-json/posts?" +
                "type=page&filter[pagename]=contact";
        return url;
    }

    public String team(){
        String url = "https://newsportal.example/wp-json/posts?" +
                "type=page&filter[pagename]=team";
        return url;
    }

    public String termofservice(){
        String url = "https://newsportal.example/wp-json/posts?" +
                "type=page&filter[pagename]=terms-of-service";
        return url;
    }

    public String privacypolicy(){
        String url = "https://newsportal.example/wp-json/posts?" +
                "type=page&filter[pagename]=privacy-policy";
        return url;
    }


    public String partner(){
        String url = "https://newsportal.example/wp-json/posts?" +
                "type=page&filter[pagename]=partner";
        return url;
    }

    public String mobilelicense(){
        String url = "https://newsportal.example/wp-json/posts?" +
                "type=page&filter[pagename]=mobilelicense";
        return url;
    }

    /**
     * The token is inserted unencoded as the api_key parameter.
     */
    public String getAccountDetail(String token){
        String url = "https://disqus.com/api/3.0/posts/list.json?api_key="+token;
        return url;
    }
    public String getIdTheread(){
        String url = "https://disqus.com/api/3.0/posts/list.json?api_key=YOUR_DISQUS_PUBLIC_KEY";
        return url;
    }

    /**
     * Forum and key are fixed; threadid is appended without encoding, so it must already be
     * query-safe.
     */
    public  String getMessageComment(String threadid){
        String url = "https://disqus.com/api/3.0/threads/listPosts.json?forum=teltano&" +
                "api_key=" + "YOUR_DISQUS_API_KEY&"+
                "thread=" + threadid;
        return  url;
    }
    /**
     * Returns only the endpoint; the post body is built by the caller.
     */
    public String createComment(){
        String url = "https://disqus.com/api/3.0/posts/create.json";
        return url;
    }

    public String Search(String title, int pageination){
        // the search text is user input, so it is encoded before going into the query string
        String query = title;
        // A null title skips encoding and is written into the URL as the text null by
        // concatenation.
        if (title != null) {
            try {
                // UTF-8 form encoding turns a space into + and & into %26, so red & blue becomes
                // red+%26+blue and cannot start a new parameter.
                query = URLEncoder.encode(title, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always supported on the platform, so this fallback to the raw text is
                // not expected to run.
                query = title;
            }
        }
        String url = "https://newsportal.example/wp-json/posts?" +
                "filter[post_status]=publish" +
                "&filter[posts_per_page]=10" +
                "&filter[orderby]=date" +
                "&filter[order]=desc" +
                "&page="+pageination+"&filter[s]="+query;
        return url;
    }

}
