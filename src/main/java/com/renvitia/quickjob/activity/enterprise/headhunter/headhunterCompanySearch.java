package com.renvitia.quickjob.activity.enterprise.headhunter;

import com.renvitia.quickjob.activity.SNBaseActivity;

/** Opened from HeadhunterCenter's headhunter-company tab; nothing describes it beyond its name. */
public class headhunterCompanySearch extends SNBaseActivity {
}
