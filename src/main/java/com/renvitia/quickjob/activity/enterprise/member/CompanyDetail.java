package com.renvitia.quickjob.activity.enterprise.member;

import com.renvitia.quickjob.activity.SNBaseActivity;

/** Opened from the enterprise left menu (EnterpriseCenterLeftMenu.shortcutJump); nothing describes it beyond its name. */
public class CompanyDetail extends SNBaseActivity {
}
