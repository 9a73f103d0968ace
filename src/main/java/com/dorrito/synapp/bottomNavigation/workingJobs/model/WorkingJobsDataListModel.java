package com.dorrito.synapp.bottomNavigation.workingJobs.model;

import com.dorrito.synapp.bottomNavigation.jobList.model.JobListDataListModel;

/**
 * A working job row has the same fields as a job list row.
 */
public class WorkingJobsDataListModel extends JobListDataListModel {
}
