package com.brinovex.freeway.api.services;

import java.util.Map;
import java.util.Set;

/**
 * Services for working with jobs.
 */
public interface IJobService {

    /**
     * Gets the set of id's of all jobs available.
     */
    Set<String> getAllJobs();

    /**
     * Gets the set of idJobs which are currently running.
     */
    Set<String> getRunningJobs();

    /**
     * Starts a job.
     */
    void startJob(String idJob);

    /**
     * Starts a job with the given attributes.
     */
    void startJob(String idJob, Map<String, String> attributes);

    /**
     * Stops a running job.
     */
    void stopJob(String idJob);

    /**
     * Takes the same idJob string used by startJob and stopJob, for a single job without building
     * the running set.
     */
    boolean isJobRunning(String idJob);
}
