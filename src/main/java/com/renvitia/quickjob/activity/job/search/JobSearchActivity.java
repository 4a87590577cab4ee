package com.renvitia.quickjob.activity.job.search;

import com.renvitia.quickjob.activity.SNBaseActivity;

/** Opened from HeadhunterCenter's search header; nothing describes it beyond its name and extras. */
public class JobSearchActivity extends SNBaseActivity {
}
