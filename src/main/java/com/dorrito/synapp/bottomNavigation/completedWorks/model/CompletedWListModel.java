package com.dorrito.synapp.bottomNavigation.completedWorks.model;

import com.dorrito.synapp.bottomNavigation.jobList.model.JobListDataListModel;

/**
 * A completed work row has the same fields as a job list row.
 */
public class CompletedWListModel extends JobListDataListModel {
}
