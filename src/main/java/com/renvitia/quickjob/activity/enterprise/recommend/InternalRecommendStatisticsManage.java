package com.renvitia.quickjob.activity.enterprise.recommend;

import com.renvitia.quickjob.activity.SNBaseActivity;

/** Opened from the enterprise left menu (EnterpriseCenterLeftMenu.shortcutJump); nothing describes it beyond its name. */
public class InternalRecommendStatisticsManage extends SNBaseActivity {
}
