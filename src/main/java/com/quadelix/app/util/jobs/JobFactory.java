/*
 * Turns a job tag into a new job: CountDownJobService.TAG gives a new CountDownJobService, and any
 * other tag gives null.
 */
package com.quadelix.app.util.jobs;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class JobFactory implements JobCreator {


  @Override public Job create(String tag) {

    Job job;

    switch (tag) {
      case CountDownJobService.TAG:
        job = new CountDownJobService();
        break;
      default:
        job = null;
        break;
    }

    return job;
  }
}
