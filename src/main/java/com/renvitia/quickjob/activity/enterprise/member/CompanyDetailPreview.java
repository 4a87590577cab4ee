package com.renvitia.quickjob.activity.enterprise.member;

import com.renvitia.quickjob.activity.SNBaseActivity;

/** Opened from a HeadhunterCenter company row with "companyInfo"; nothing describes it beyond that. */
public class CompanyDetailPreview extends SNBaseActivity {
}
