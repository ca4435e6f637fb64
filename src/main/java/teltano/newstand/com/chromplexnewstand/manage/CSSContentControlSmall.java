/*
 * Supplies the small-text variant of the article stylesheet, returned as one string containing a
 * complete <style> element. Universal, body and paragraph text drops to 12px, and headings run
 * from 20px down to 10px, each 2px under CSSContentControl's. Figcaption falls to 9px, while list
 * items keep the 14px they have there. The image, figure, iframe, blockquote and paragraph spacing
 * rules match CSSContentControl's, and the class keeps no state between calls.
 */
package teltano.newstand.com.chromplexnewstand.manage;

/**
 * Stateless; csscontrol can be called on any instance with no setup.
 */
public class CSSContentControlSmall {
    /**
     * Returns the stylesheet string unchanged on every call and never null; no argument affects
     * it.
     */
    public String csscontrol(){
        String css="   <style>" +
                "       * {" +
                "           color:#000000;" +
                "           text-align:left;" +
                "           font-size:12px;" +
                "           text-decoration:none;" +
                "       }" +
                "       @font-face {" +
                "           font-family: LANENAR_;" +
                "           src: url('file:///android_asset/fonts/roboto.ttf');" +
                "       }" +
                "       body {" +
                "           font-family: LANENAR_;" +
                "           font-size: 12px;" +
                "           text-align: left;" +
                "           padding:0;" +
                "           margin:0;" +
                "       }" +
                "       body > a {" +
                "           color : #E91E63;" +
                "       }" +
                "         H1 {" +
                "           font-size: 20px;" +
                "           font-weight: normal;" +
                "           line-height: 1.5;" +
                "       }" +
                "       H1 > a {" +
                "           font-size: 20px;" +
                "           font-weight: normal;" +
                "           color: #E91E63;" +
                "           line-height: 1.5;" +
                "       }" +
                "       H2 {" +
                "           font-size: 18px;" +
                "           font-weight: normal;" +
                "           line-height: 1.5;" +
                "       }" +
                "       H2 > a {" +
                "           font-size: 18px;" +
                "           font-weight: normal;" +
                "           color: #E91E63;" +
                "           line-height: 1.5;" +
                "       }" +
                "       H3 {" +
                "           font-size: 16px;" +
                "           font-weight: normal;" +
                "           line-height: 1.5;" +
                "       }" +
                "       H3 > a {" +
                "           font-size: 16px;" +
                "           font-weight: normal;" +
                "           color: #E91E63;" +
                "           line-height: 1.5;" +
                "       }" +
                "       H4 {" +
                "           font-size: 14px;" +
                "           font-weight: normal;" +
                "           line-height: 1.5;" +
                "       }" +
                "       H4 > a {" +
                "           font-size: 14px;" +
                "           font-weight: normal;" +
                "           color: #E91E63;" +
                "           line-height: 1.5;" +
                "       }" +
                "       H5 {" +
                "           font-size: 12px;" +
                "           font-weight: normal;" +
                "           line-height: 1.5;" +
                "       }" +
                "       H5 > a {" +
                "           font-size: 12px;" +
                "           font-weight: normal;" +
                "           color: #E91E63;" +
                "           line-height: 1.5;" +
                "       }" +
                "       H6 {" +
                "           font-size: 10px;" +
                "           font-weight: normal;" +
                "           line-height: 1.5;" +
                "       }" +
                "       H6 > a {" +
                "           font-size: 10px;" +
                "           font-weight: normal;" +
                "           color: #E91E63;" +
                "           line-height: 1.5;" +
                "       }" +
                "       blockquote {" +
                "           font-style: italic;" +
                "           margin-left: 15px;" +
                "           line-height: 1.5;" +
                "       }" +
                "       li {" +
                "           margin-left: -15px;" +
                "           line-height:1.5;" +
                "           font-size: 14px;" +
                "       }" +
                "       li > a {" +
                "           color: #E91E63;" +
                "       }" +
                "       img {" +
                "           margin-left:auto;" +
                "           margin-right:auto;" +
                "           display: block;" +
                "           max-width:100% !important;" +
                "           height:auto;" +
                "           margin-bottom:5px;" +
                "       }" +
                "       figure {" +
                "           margin-left:auto;" +
                "           margin-right:auto;" +
                "           display:block;" +
                "           width:100% !important;" +
                "           height:auto;" +
                "           margin-bottom: 5px;" +
                "           padding-left:0;" +
                "           padding-right:0;" +
                "           margin-left:0;" +
                "           padding-right:0;" +
                "       }" +
                "       figcaption {" +
                "           text-align: center;" +
                "           font-size: 9px;" +
                "       }" +
                "       iframe {" +
                "           margin-left:auto;" +
                "           margin-right:auto;" +
                "           max-width:100% !important;" +
                "           height:auto;" +
                "       }" +
                "       .wp-smiley {" +
                "           display:none;" +
                "       }" +
                "       a {" +
                "           color: #E91E63;" +
                "       }" +
                "        p {" +
                "           line-height:1.5;" +
                "           font-size:12px;" +
                "           margin-bottom: 5px !important;" +
                "           padding-left:0 !important;" +
                "           margin-left:0 !important;" +
                "           padding-right:0 !important;" +
                "           margin-right:0 !important;" +
                "       }" +
                "       p > a {" +
                "           color: #E91E63;" +
                "       }" +
                "</style>";
        // Worked scale: H1 is 20px (the 12px body plus 8), then 18, 16, 14 and 12px for H2 to H5,
        // reaching 10px at H6. Each piece of the literal ends in a semicolon or a brace, so the
        // joined text parses without line breaks. The li margin-left of -15px pulls list items
        // back toward the list's own indent. The !important width limits keep images and figures
        // inside the container even when the HTML gives them inline widths.
        return css;
    }
}
