/*
 * Three field-only holders for sharing through Weixin: a link with title, description and a
 * picture given as resource id or path; a mini program with app id and path; and a picture with
 * path and type.
 */
package com.alritra.gamesdk.event.data;

public class WeixinShareData {


    public static class UrlData {
        public String title;
        public String des;
        public int type;
        public String url;
        public int picRes;
        public String picResPath;
    }

    public static class MiniData {
        public String url;
        public String appId;
        public String title;
        public String des;
        public String picResPath;
        public String miniPath;
        public int miniProgramType;
    }

    public static class PicData {
        public String path;
        public int    type;
    }

}
