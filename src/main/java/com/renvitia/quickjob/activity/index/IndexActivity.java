package com.renvitia.quickjob.activity.index;

import com.renvitia.quickjob.activity.SNBaseActivity;

/** The job seekers' home, opened from EnterpriseCenter's pin button and the left menu; nothing describes it beyond its name. */
public class IndexActivity extends SNBaseActivity {
}
