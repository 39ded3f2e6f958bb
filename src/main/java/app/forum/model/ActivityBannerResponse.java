package app.forum.model;

import java.util.List;

/**
 * One page of activity banners: total counts all banners on the server, bannerList holds this
 * page.
 */
public class ActivityBannerResponse extends BaseResponse {

    public ActivityBannerData data;

    public ActivityBannerData getData() {
        return data;
    }

    public static class ActivityBannerData {

        public int total;

        public List<BannerItem> bannerList;

        public int getTotal() {
            return total;
        }

        public List<BannerItem> getBannerList() {
            return bannerList;
        }

        /**
         * An activity: tid is the topic it opens, status the label shown on the image.
         */
        public static class BannerItem {

            public int tid;

            public String title;

            public String imageUrl;

            public String status;

            public int views;

            public int getTid() {
                return tid;
            }

            public String getTitle() {
                return title;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getStatus() {
                return status;
            }

            public int getViews() {
                return views;
            }
        }
    }
}
