package com.renvitia.quickjob.config;

/**
 * Rights of the signed-in enterprise user, set by QuickJobApplication.afreshPermission(), and the
 * module the user opened last.
 */
public class PermissionRole {

	/**
	 * One value per menu module. enumCurModule stays null until the first module is stored.
	 */
	public enum MODULE {
		POSITION_SYSTEM, VACANCY, POSITON_DESC, POSITON_MANAGER, TALENT, HIRE_MANAGER, WORK_HOLDING, SUPPLIER,
		MEMBER_USER, MEMBER_ACCOUNT, PERMISSION, WEMEDIA, ACTIVITY, ENTERPRISE_RECOMMEND,
		RECOMMEND_POSITION_STATISTICS, RECOMMEND_STAFF_STATISTICS
	}

	/** The module opened last from the menu. */
	public static MODULE enumCurModule;
	/** 1: the current account is one of the head office, 2: of a subsidiary. */
	public static int USERINFO_TYPE = 1;
	/** 1: the company of the current account has subsidiaries. */
	public static int HAS_SUBSIDIARY = 0;
}
