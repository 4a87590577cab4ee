package com.renvitia.quickjob.activity.enterprise.resume.search;

import com.renvitia.quickjob.activity.SNBaseActivity;

/** Opened by EnterpriseCenter.gotoResumeSearch and the left menu; nothing describes it beyond its name. */
public class ResumeSearchActivity extends SNBaseActivity {
}
