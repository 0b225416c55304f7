/*
 * Gson maps the backend's ad config onto these plain holders. AdSetting wraps Data, Data wraps As,
 * and As carries the account-wide values plus a list of Wf slots, each with its layer lists of So,
 * Bso and FdWf entries. Nothing here parses, checks or changes a value. Each getter hands back the
 * field as Gson left it, so the lists and maps returned are the very objects held, and changes
 * made through them show in this instance. Field names are the served JSON keys, since no
 * annotation maps them otherwise, so renaming a field makes that key go unread and the field keep
 * its default.
 */
package com.lannevel.adx.sdk.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ad config that the backend serves (Gson model, short keys as served). {@code data.as} holds the
 * account-wide settings; each {@code data.as.wf} entry holds one slot's waterfall ({@code so}), bidding
 * layers ({@code bso}, {@code bsn}, {@code dso}), moving sources ({@code mso}) and feed error rules
 * ({@code fd}). A key that is absent keeps the default written here.
 */
public class AdSetting {
    private int code;
    /**
     * No initial value, so this is null when the payload has no data key, and callers need a null
     * check before getAs().
     */
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Like data, as has no initial value and is null when its key is absent, so
         * getData().getAs() can still give null even when data is present.
         */
        private As as;

        public As getAs() {
            return as;
        }

        public static class As {
            /** Answer slot ids for a normal and a forced reward (0: the app keeps its own). */
            private long sid_n;
            /**
             * Shares sid_n's meaning of 0. Only whole numbers fit: a fractional value in any int
             * or long field here makes Gson throw, and the whole config fails to parse.
             */
            private long sid_f;
            /**
             * Starts as the empty string rather than null, so a missing key reads as "". A JSON
             * null in the payload still sets it to null, because Gson writes the nulls it reads
             * into object fields.
             */
            private String is_tf = "";
            /** Seconds a loaded config stays fresh before a reload is asked for. */
            private long cvt = 1800;
            /** Switches, 1 = on. */
            private int vivo;
            /**
             * close, fp, bjd, nrd, ghr and ghi read 0 (off) when their keys are absent; logo below
             * is the only switch that defaults to 1 (on).
             */
            private int close;
            private int fp;
            private int logo = 1;
            private int bjd;
            private int nrd;
            private int ghr;
            private int ghi;
            /** Slot ids of the bidding, high-price, multi-target, feed-dialog... caches; -1 = none. */
            private long bsid = -1;
            /**
             * Each of these ids reads -1 when absent, so a served 0 is a different value from a
             * missing key.
             */
            private long hsid = -1;
            private long osid = -1;
            private long fdsid = -1;
            private long fbsid = -1;
            private long fdbsid = -1;
            private long sbsid = -1;
            private long dbsid = -1;
            /** High-price device threshold (cpm). */
            private long hmpc;
            /** Time on screen (ms) a full-screen ad needs to count as rewarded. */
            private long fart = 5000;
            /** Splash fetch timeout (ms). */
            private long st = 3000;
            /**
             * cvt, fart and st above carry their own defaults: 1800 s is 30 minutes, 5000 ms is 5
             * s and 3000 ms is 3 s. sc, ms and lcn read 0 and lcpc and lrqc read 0.0 when absent,
             * and nothing here bounds their range.
             */
            private int sc;
            private int ms;
            private int lcn;
            private double lcpc;
            private double lrqc;
            /**
             * bcs, fbcs, ibcs, nbcs and bbcs all default to 1, unlike the int switches above, so
             * an absent key is not the same as a served 0.
             */
            private int bcs = 1;
            private int fbcs = 1;
            private int ibcs = 1;
            private int nbcs = 1;
            private int bbcs = 1;
            /**
             * Boxed Long elements, so a JSON null inside the array becomes a null element rather
             * than 0.
             */
            private List<Long> sib = new ArrayList<>();
            private List<MovingList> ml = new ArrayList<>();
            /**
             * Unlike the lists, brc has no initial value and stays null when its key is absent.
             */
            private Brc brc;
            /**
             * One rule per network id, kept in served order; nothing here stops two rules from
             * naming the same id.
             */
            private List<Bdr> bdr = new ArrayList<>();
            /** Backup networks per network (reward) and per place (full screen), and unsupported ones. */
            private Map<String, List<String>> bsl = new HashMap<>();
            /**
             * As with bsl, a place or network missing from the map gives null from get(), not an
             * empty list. The map itself is only null if the payload sends null for it.
             */
            private Map<String, List<String>> fbsl = new HashMap<>();
            private List<String> nss = new ArrayList<>();
            /** App id per network ("gdt", "tt", "ks", "ssp", "op", "smb", "noah", "adx"). */
            private Map<String, String> ai = new HashMap<>();
            /**
             * Each entry names its slot in its own id field. The list keeps served order and may
             * hold two entries with the same id.
             */
            private List<Wf> wf = new ArrayList<>();

            /**
             * Gson fills the fields directly, not through these getters, so the underscore names
             * such as getSid_n and getIs_tf only mirror the served keys.
             */
            public long getSid_n() {
                return sid_n;
            }

            public long getSid_f() {
                return sid_f;
            }

            public String getIs_tf() {
                return is_tf;
            }

            public long getCvt() {
                return cvt;
            }

            public int getVivo() {
                return vivo;
            }

            public int getClose() {
                return close;
            }

            public int getFp() {
                return fp;
            }

            public int getLogo() {
                return logo;
            }

            public int getBjd() {
                return bjd;
            }

            public int getNrd() {
                return nrd;
            }

            public int getGhr() {
                return ghr;
            }

            public int getGhi() {
                return ghi;
            }

            public long getBsid() {
                return bsid;
            }

            public long getHsid() {
                return hsid;
            }

            public long getOsid() {
                return osid;
            }

            public long getFdsid() {
                return fdsid;
            }

            public long getFbsid() {
                return fbsid;
            }

            public long getFdbsid() {
                return fdbsid;
            }

            public long getSbsid() {
                return sbsid;
            }

            public long getDbsid() {
                return dbsid;
            }

            public long getHmpc() {
                return hmpc;
            }

            public long getFart() {
                return fart;
            }

            public long getSt() {
                return st;
            }

            public int getSc() {
                return sc;
            }

            public int getMs() {
                return ms;
            }

            public int getLcn() {
                return lcn;
            }

            public double getLcpc() {
                return lcpc;
            }

            public double getLrqc() {
                return lrqc;
            }

            public int getBcs() {
                return bcs;
            }

            public int getFbcs() {
                return fbcs;
            }

            public int getIbcs() {
                return ibcs;
            }

            public int getNbcs() {
                return nbcs;
            }

            public int getBbcs() {
                return bbcs;
            }

            public List<Long> getSib() {
                return sib;
            }

            public List<MovingList> getMl() {
                return ml;
            }

            public Brc getBrc() {
                return brc;
            }

            public List<Bdr> getBdr() {
                return bdr;
            }

            public Map<String, List<String>> getBsl() {
                return bsl;
            }

            public Map<String, List<String>> getFbsl() {
                return fbsl;
            }

            public List<String> getNss() {
                return nss;
            }

            public Map<String, String> getAi() {
                return ai;
            }

            public List<Wf> getWf() {
                return wf;
            }

            /** One slot's layers. */
            public static class Wf {
                /** The slot id. */
                private long id;
                private int type;
                /**
                 * cs and rc default to 1, while rty and vmcs read 0 when their keys are absent.
                 */
                private int cs = 1;
                private int rc = 1;
                private int rty;
                private int vmcs;
                /** Position of the draw feed ad in the game's list. */
                private int pos = 3;
                /** Load timeout (ms) of the slot. */
                private long to = 3000;
                /**
                 * fs, bd and bf are plain ints that read 0 when absent.
                 */
                private int fs;
                private int bd;
                private int bf;
                /**
                 * refp reads 0.0 when absent, while frm reads 1.0.
                 */
                private double refp;
                private double frm = 1;
                /**
                 * The waterfall layers in served order; nothing here sorts them by cpm.
                 */
                private List<So> so = new ArrayList<>();
                /**
                 * bso, bsn and dso share the Bso type, so each entry has only a network, unit,
                 * video type and valid time, with no price.
                 */
                private List<Bso> bso = new ArrayList<>();
                private List<Bso> bsn = new ArrayList<>();
                private List<Bso> dso = new ArrayList<>();
                /**
                 * Moving layers reuse So, so each one carries a cpm, rpm and position like a
                 * waterfall layer.
                 */
                private List<So> mso = new ArrayList<>();
                /**
                 * A list rather than a map, so finding one network's rule means scanning for a
                 * matching id.
                 */
                private List<FdWf> fd = new ArrayList<>();

                public long getId() {
                    return id;
                }

                public int getType() {
                    return type;
                }

                public int getCs() {
                    return cs;
                }

                public int getRc() {
                    return rc;
                }

                public int getRty() {
                    return rty;
                }

                public int getVmcs() {
                    return vmcs;
                }

                public int getPos() {
                    return pos;
                }

                public long getTo() {
                    return to;
                }

                public int getFs() {
                    return fs;
                }

                public int getBd() {
                    return bd;
                }

                public int getBf() {
                    return bf;
                }

                public double getRefp() {
                    return refp;
                }

                public double getFrm() {
                    return frm;
                }

                public List<So> getSo() {
                    return so;
                }

                public List<Bso> getBso() {
                    return bso;
                }

                public List<Bso> getBsn() {
                    return bsn;
                }

                public List<Bso> getDso() {
                    return dso;
                }

                public List<So> getMso() {
                    return mso;
                }

                public List<FdWf> getFd() {
                    return fd;
                }

                /** One waterfall layer: a network ({@code id}) unit ({@code si}) at a cpm. */
                public static class So {
                    private String id;
                    private String si;
                    /**
                     * cpm and rpm arrive as strings that default to "0", so a missing price reads
                     * as zero once parsed. A non-numeric string is kept as it came.
                     */
                    private String cpm = "0";
                    private String pi = "";
                    /** Video ad type: "fs", "rw", "drw", "frw", "srw". */
                    private String vat = "";
                    private String rpm = "0";
                    /**
                     * Defaults to 0, unlike Wf.pos, which defaults to 3; the two are separate
                     * values.
                     */
                    private int pos;
                    /** Valid time (ms) of an ad loaded from this layer. */
                    private long vt;
                    /**
                     * Plain int, 0 when absent. It is a separate value from the account-wide st
                     * timeout in As.
                     */
                    private int st;

                    public String getId() {
                        return id;
                    }

                    public String getSi() {
                        return si;
                    }

                    public String getCpm() {
                        return cpm;
                    }

                    public String getPi() {
                        return pi;
                    }

                    public String getVat() {
                        return vat;
                    }

                    public String getRpm() {
                        return rpm;
                    }

                    public int getPos() {
                        return pos;
                    }

                    public long getVt() {
                        return vt;
                    }

                    public int getSt() {
                        return st;
                    }

                    @Override
                    public String toString() {
                        return id + ":" + si + "@" + cpm;
                    }
                }

                /** One bidding layer: a network unit that bids its own price. */
                public static class Bso {
                    /**
                     * Bso has no cpm or rpm, unlike So. vat and vt mirror the So fields of the
                     * same names, and vt reads 0 when absent.
                     */
                    private String id;
                    private String si;
                    private String vat = "";
                    private long vt;

                    public String getId() {
                        return id;
                    }

                    public String getSi() {
                        return si;
                    }

                    public String getVat() {
                        return vat;
                    }

                    public long getVt() {
                        return vt;
                    }
                }

                /** Feed waterfall rule of one network ({@code id}). */
                public static class FdWf {
                    private String id;
                    /**
                     * Null when the rule has no er object, so check it before reading the codes.
                     */
                    private Fder er;

                    public String getId() {
                        return id;
                    }

                    public Fder getEr() {
                        return er;
                    }

                    /** Error codes (and, for "tt", message parts) that drop a feed unit. */
                    public static class Fder {
                        /**
                         * The codes are strings, so a numeric error code must be turned into text
                         * before it can match. Both lists start empty.
                         */
                        private List<String> er_cd = new ArrayList<>();
                        private List<String> er_msg = new ArrayList<>();

                        public List<String> getEr_cd() {
                            return er_cd;
                        }

                        public List<String> getEr_msg() {
                            return er_msg;
                        }
                    }
                }
            }

            /** A moving (dynamic) source: network {@code id}, retry limit, on/off. */
            public static class MovingList {
                private String id;
                private int rty;
                /**
                 * A primitive boolean, so an absent key reads false. The getter is isIsmove
                 * because the field name itself already starts with "is".
                 */
                private boolean ismove;

                public String getId() {
                    return id;
                }

                public int getRty() {
                    return rty;
                }

                public boolean isIsmove() {
                    return ismove;
                }

                /**
                 * For id "ks" and rty 2, this gives "ks(rty 2, moving)" when ismove is true and
                 * "ks(rty 2)" when it is false.
                 */
                @Override
                public String toString() {
                    return id + "(rty " + rty + (ismove ? ", moving)" : ")");
                }
            }

            /** Bidding report rule of network {@code id}: source switch percent and cpm tiers. */
            public static class Bdr {
                private String id;
                private double swe;
                /**
                 * Tiers in served order; nothing here checks that they are sorted or that their
                 * ranges do not overlap.
                 */
                private List<Bx> bxs = new ArrayList<>();

                public String getId() {
                    return id;
                }

                public double getSwe() {
                    return swe;
                }

                public List<Bx> getBxs() {
                    return bxs;
                }

                /** A cpm tier [mincpm, maxcpm) (maxcpm 0: no bound) with win/loss coefficients. */
                public static class Bx {
                    /**
                     * All four read 0.0 when absent, and maxcpm 0 marks the unbounded tier, so a
                     * tier served without maxcpm is open-ended.
                     */
                    private double xs;
                    private double fxs;
                    private double maxcpm;
                    private double mincpm;

                    public double getXs() {
                        return xs;
                    }

                    public double getFxs() {
                        return fxs;
                    }

                    public double getMaxcpm() {
                        return maxcpm;
                    }

                    public double getMincpm() {
                        return mincpm;
                    }
                }
            }

            /** Bidding request control: random countdown bounds (s) and the round limit. */
            public static class Brc {
                /**
                 * All four read 0 when absent, and nothing here checks that the two countdown
                 * bounds are in order.
                 */
                private int bbt;
                private int bst;
                private int brt;
                private int bmc;

                public int getBbt() {
                    return bbt;
                }

                public int getBst() {
                    return bst;
                }

                public int getBrt() {
                    return brt;
                }

                public int getBmc() {
                    return bmc;
                }
            }
        }
    }
}
