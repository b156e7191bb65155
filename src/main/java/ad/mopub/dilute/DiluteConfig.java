/*
 * Holds one dilute position's settings as read from the database. The fields fixed at load are
 * final, while diluteTime, refreshTime and adid can change in memory.
 * MopubDiluteScheduler.runDilute changes diluteTime and then passes the item to
 * DilutePositionDao.updatePosition.
 */
package ad.mopub.dilute;

/**
 * The dilute settings of the ad positions, one item per position (a row of
 * DILUTE_POSITION_TABLE_THREE).
 */
public final class DiluteConfig {

    public static final class DiluteItem {
        public final int position;
        public final int numPeople;
        /**
         * runDilute compares this, in milliseconds, with the time since diluteTime.
         */
        public final long notRequestInterval;
        public final String refreshFlag;
        public final int checkUser;
        public final long videoNotRequestInterval;
        public final String videoGroupId;
        public final int controlCount;
        /**
         * The constructor does not set this, so it starts at 0. A fresh item passes runDilute's
         * interval check on its first run.
         */
        public long diluteTime;
        public long refreshTime;
        public String adid;

        public DiluteItem(int position, int numPeople, long notRequestInterval, String refreshFlag, int checkUser,
                          long videoNotRequestInterval, String videoGroupId, int controlCount) {
            this.position = position;
            this.numPeople = numPeople;
            this.notRequestInterval = notRequestInterval;
            this.refreshFlag = refreshFlag;
            this.checkUser = checkUser;
            this.videoNotRequestInterval = videoNotRequestInterval;
            this.videoGroupId = videoGroupId;
            this.controlCount = controlCount;
        }
    }
}
