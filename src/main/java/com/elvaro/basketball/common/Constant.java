/*
 * Central table of server endpoint URLs, match-type codes and Bundle keys that the app's screens
 * share. Every API URL is built from HOST, so overriding the basketball.host system property moves
 * all of them at once; the crest image URL is the one address not built from it. URLs ending in
 * '=' expect the caller to append an id, as GameFragment does with its league id, and the by-date
 * match URL also takes an appended '&date=' parameter.
 */
package com.elvaro.basketball.common;

public class Constant {
	/**
	 * Read once when the class is initialised, so setting the property later has no effect on any
	 * URL below.
	 */
	public static final String HOST = System.getProperty("basketball.host", "http://203.0.113.10");
	public static final String HOST_URL = HOST + "/basketball/index.php";
	/**
	 * Callers append the version string directly after 'version='.
	 */
	public static final String UPDATA_URL = HOST_URL + "/api/updateSoft?version=";
	public static final String MATCH_IMAGE_URL = "http://ls.betradar.com/ls/crest/big/";
	/** 联赛数据 */
	public static final String LEAGUE_URL = HOST_URL + "/api/getLeagueInfo";
	/** 排行榜 */
	public static final String RANK_LEAGUE_URL = HOST_URL + "/api/getNBARank";
	/** 球队球员信息 */
	public static final String TEAM_PLAYERS_URL = HOST_URL + "/api/getTeamPlayers?teamid=";
	/** 各个赛事可以直播的联赛列表 */
	public static final String LIVE_LEAGUE_URL = HOST_URL + "/api/getLeagueInfoInMatch";
	/** 各个赛事当前时间今天将要开始和列表 */
	public static final String LIVE_MATCH_URL = HOST_URL + "/api/getMatchData?leagueid=";
	/** 获取联赛下的赛事列表 */
	public static final String OODES_MATCH_URL = HOST_URL + "/api/getMatchByDate?leagueid=";
	/** 获取联赛列表 */
	public static final String SCORE_LEAGUE_URL = HOST_URL + "/api/getOddsLeague";
	/** 赛事赔率 */
	public static final String SCORE_MATCH_URL = HOST_URL + "/api/getOddsData?lid=";
	/** 比赛比分 */
	public static final String MATCH_LIVE_OODS_URL = HOST_URL + "/api/getMatchScore?matchid=";
	/** 获取直播间最大ID */
	public static final String MATCH_LIVE_MAX_URL = HOST_URL + "/api/getMatchMaxData?matchid=";
	/** 获取直播间滚球赔率列表 */
	public static final String MATCH_LIVE_SCORE_URL = HOST_URL + "/api/getMatchOddsData?matchid=";
	/** 文字直播地址 */
	public static final String MATCH_LIVE_TEXT_URL = HOST_URL + "/api/getWordLive?matchid=";
	/** 返回直播地址 */
	public static final String MATCH_LIVE_WEB_URL = HOST_URL + "/api/getMatchPlayUrl?matchid=";
	
	/**
	 * GameFragment compares its match type only with MATCH_LIVE: 0 requests LIVE_MATCH_URL, while
	 * 1, 2 or any other value requests OODES_MATCH_URL with a date.
	 */
	public static final int MATCH_LIVE = 0;//直播
	public static final int MATCH_OODES = 1;//盘口
	public static final int MATCH_SCOREBOARD = 2;//比分
	
	/**
	 * GameFragment stores the league id under this key.
	 */
	public static final String ARG_POSITION = "position";
	public static final String LEAGUE_ID = "league_id";
	public static final String MATCH_ID = "match_id";
	public static final String MATCH_TYPE = "match_type";
	public static final String MATCH_HOST = "match_host";
	public static final String MATCH_AWAY = "match_away";
	public static final String MATCH_DATE = "match_date";
	public static final String SETTING_WIFI = "setting_wifi";
	public static final String SETTING_MOBILE = "setting_mobile";
	public static final String SETTING_LANGUAGE = "setting_language";
	public static final String SETTING_TYPE = "setting_type";
}
