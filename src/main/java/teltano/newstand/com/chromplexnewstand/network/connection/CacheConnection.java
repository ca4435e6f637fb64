/*
 * Builds the path strings for a user's bookmarks and history, the fixed event path, and the field
 * map for one post. User paths join model and device id with a hyphen, so model A with id x1 gives
 * Users/A-x1/bookmarks.
 */
package teltano.newstand.com.chromplexnewstand.network.connection;

import java.util.HashMap;
import java.util.Map;

public class CacheConnection {
    public String getFirBookmark(String model,String id_android){
        String url = "Users/" + model + "-" + id_android+"/bookmarks";
        return url;
    }

    public String getFirHistory(String model,String id_android){
        String url = "Users/" + model + "-" + id_android+"/history";
        return url;
    }

    public String getEvent(){
        String url = "content/event";
        return url;
    }

    /**
     * Maps one post to six string fields under fixed keys; null arguments are stored as null
     * values, since HashMap allows them.
     */
    public Map<String, String> getHashList(String id_content, String content_img, String content_title, String content_date, String author, String category_name){
        Map<String, String> post_map = new HashMap<String, String>();
        post_map.put("idcontent", id_content);
        post_map.put("image", content_img);
        post_map.put("title", content_title);
        post_map.put("author", author);
        post_map.put("date", content_date);
        post_map.put("category", category_name);
        return post_map;
    }
}
