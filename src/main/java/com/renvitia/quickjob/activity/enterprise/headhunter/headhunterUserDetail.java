package com.renvitia.quickjob.activity.enterprise.headhunter;

import com.renvitia.quickjob.activity.SNBaseActivity;

/** Opened from a HeadhunterCenter headhunter row with "userinfoId"; nothing describes it beyond that. */
public class headhunterUserDetail extends SNBaseActivity {
}
