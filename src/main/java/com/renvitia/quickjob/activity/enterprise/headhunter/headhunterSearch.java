package com.renvitia.quickjob.activity.enterprise.headhunter;

import com.renvitia.quickjob.activity.SNBaseActivity;

/** Opened from HeadhunterCenter's headhunter tab; nothing describes it beyond its name. */
public class headhunterSearch extends SNBaseActivity {
}
