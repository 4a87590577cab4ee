package com.renvitia.quickjob.activity.enterprise.interview;

import com.renvitia.quickjob.activity.SNBaseActivity;

/** Opened from the left menu and by RecommendReport and RecommendResumeInfo; nothing describes it beyond its name. */
public class InterviewManager extends SNBaseActivity {
}
