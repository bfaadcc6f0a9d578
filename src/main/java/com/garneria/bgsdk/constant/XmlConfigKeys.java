/*
 * Declares the string keys used to look up SDK configuration entries, such as channel, game
 * identity, signing key, platform, upgrade version and local database info; the class has no
 * behavior of its own.
 */
package com.garneria.bgsdk.constant;

public class XmlConfigKeys {
    public static final String KEY_CHANNEL_ID = "channelId";
    public static final String KEY_APP_ID = "gameId";
    public static final String KEY_SIGN_KEY = "gameKey";
    public static final String KEY_MID = "mid";
    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_GAME_TYPE = "gameType";
    public static final String KEY_UPGRADE_VERSION = "upgradeVersion";
    public static final String KEY_GAME_ID = "pkgId";
    public static final String KEY_LOCAL_DB_INFO = "localDbInfo";

}
