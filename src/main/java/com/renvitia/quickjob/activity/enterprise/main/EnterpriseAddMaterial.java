package com.renvitia.quickjob.activity.enterprise.main;

import com.renvitia.quickjob.activity.SNBaseActivity;

/** Opened by CreateCustomer for result 4361 to upload certificates; CreateCustomer ignores its result. */
public class EnterpriseAddMaterial extends SNBaseActivity {
}
