package com.renvitia.quickjob.activity.user;

import com.renvitia.quickjob.activity.SNBaseActivity;

/** Opened from HeadhunterCenter and HeadHunterUserDetailList job rows with "positionID"; nothing describes it beyond that. */
public class JobDetailActivity extends SNBaseActivity {
}
