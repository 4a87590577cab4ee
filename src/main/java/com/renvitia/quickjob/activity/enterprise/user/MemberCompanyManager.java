package com.renvitia.quickjob.activity.enterprise.user;

import com.renvitia.quickjob.activity.SNBaseActivity;

/** Opened from the enterprise left menu (EnterpriseCenterLeftMenu.shortcutJump); nothing describes it beyond its name. */
public class MemberCompanyManager extends SNBaseActivity {
}
