package com.renvitia.quickjob.activity.user.message;

import com.renvitia.quickjob.activity.SNBaseActivity;

/** Opened from EnterpriseCenter's message cell; nothing describes it beyond its name. */
public class EnterpriseMessageCenterActivity extends SNBaseActivity {
}
