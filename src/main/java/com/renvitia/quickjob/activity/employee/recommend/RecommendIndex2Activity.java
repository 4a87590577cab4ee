package com.renvitia.quickjob.activity.employee.recommend;

import com.renvitia.quickjob.activity.SNBaseActivity;

/** Opened by EnterpriseCenter.gotoUserInfo; nothing describes it beyond its name. */
public class RecommendIndex2Activity extends SNBaseActivity {
}
