package com.lannevel.adx.sdk.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The in-house ad exchange's answer to one bid request (Gson model): the bids, and for a reward
 * request the networks to fall back on ({@code backup}).
 */
public class AdItem {
    private int code;
    private List<Bid> bid = new ArrayList<>();
    private List<String> backup = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public List<Bid> getBid() {
        return bid;
    }

    public List<String> getBackup() {
        return backup;
    }

    /**
     * One bid. {@code adsystem} names who serves it: an ad network's source ("tt", "gdt"...) means the
     * app loads that network instead; "ownflow" or an empty one means the bid's own creative is shown.
     * {@code tracking} holds, per event ("fill", "show", "impress", "complete", "skip", "timeover",
     * "exposure", "click"), the addresses to call; "__DURATION__" in an address is replaced by the shown
     * time, "__AREA__" by the clicked area.
     */
    public static class Bid {
        private String uuid;
        private String cpm = "0";
        /** What a click does: 5 downloads an app; others open a page. */
        private int action;
        private String adsystem;
        private String extra;
        /** The page a click opens; for a download ({@code action} 5), the app's package file. */
        private String link;
        private int orientation = 1;
        /** How long (ms) a splash waits before it may close. */
        private long swt = 5000;
        private Admnative admnative;
        private Map<String, List<String>> tracking = new HashMap<>();

        public String getUuid() {
            return uuid;
        }

        public String getCpm() {
            return cpm;
        }

        public int getAction() {
            return action;
        }

        public String getAdSystem() {
            return adsystem;
        }

        public String getExtraInfo() {
            return extra;
        }

        public String getLink() {
            return link;
        }

        public int getOrientation() {
            return orientation;
        }

        public long getSlotWaitTime() {
            return swt;
        }

        public Admnative getAdmnative() {
            return admnative;
        }

        public Map<String, List<String>> getTracking() {
            return tracking;
        }

        /** The native creative. */
        public static class Admnative {
            private long adid;
            private List<Assets> assets = new ArrayList<>();

            public long getAdId() {
                return adid;
            }

            public List<Assets> getAssets() {
                return assets;
            }

            public static class Assets {
                private int ctype;
                private String title = "";
                private String data = "";
                private Img img;
                private Img img2;
                private Img img3;
                private Img img4;
                private int plo = 2;
                /** Video length in seconds. */
                private double duration;
                private String logo = "";
                private String video = "";

                public int getCreativeType() {
                    return ctype;
                }

                public String getTitle() {
                    return title;
                }

                public String getData() {
                    return data;
                }

                public Img getImg() {
                    return img;
                }

                public Img getImg2() {
                    return img2;
                }

                public Img getImg3() {
                    return img3;
                }

                public Img getImg4() {
                    return img4;
                }

                public int getPicLocOpt() {
                    return plo;
                }

                public double getDuration() {
                    return duration;
                }

                public String getLogoUrl() {
                    return logo;
                }

                public String getVideoUrl() {
                    return video;
                }

                public static class Img {
                    private String url;

                    public String getUrl() {
                        return url;
                    }
                }
            }
        }
    }
}
