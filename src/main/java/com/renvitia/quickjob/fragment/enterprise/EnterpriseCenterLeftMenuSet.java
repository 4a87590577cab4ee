package com.renvitia.quickjob.fragment.enterprise;

import com.renvitia.quickjob.activity.SNBaseActivity;

/** The settings screen, opened from the left menu's settings icon; nothing describes it beyond its name. */
public class EnterpriseCenterLeftMenuSet extends SNBaseActivity {
}
