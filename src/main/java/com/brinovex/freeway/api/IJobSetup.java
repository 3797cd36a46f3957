package com.brinovex.freeway.api;

/**
 * Handed to install, where a job declares its variables.
 */
public interface IJobSetup {

    void addVariable(String name, String description, String type, String defaultValue);

    void setVariable(String name, String value);

    void setDefaultDescription(String description);
}
