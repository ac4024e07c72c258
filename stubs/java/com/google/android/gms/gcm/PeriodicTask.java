/*
 * Stand-in for com.google.android.gms.gcm.PeriodicTask of Google Play services (not served by any
 * registry here): a task for GcmNetworkManager, naming the GcmTaskService that runs it and its tag.
 * Period and persistence are not kept; the stand-in runs tasks only when told
 * (GcmNetworkManager.runScheduledTask).
 */
package com.google.android.gms.gcm;

public final class PeriodicTask {
    final Class<? extends GcmTaskService> service;
    final String tag;

    private PeriodicTask(Builder builder) {
        service = builder.service;
        tag = builder.tag;
    }

    public static final class Builder {
        private Class<? extends GcmTaskService> service;
        private String tag;

        public Builder setService(Class<? extends GcmTaskService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setPeriod(long seconds) {
            return this;
        }

        public Builder setPersisted(boolean persisted) {
            return this;
        }

        /**
         * Nothing is checked here, while the real build() rejects a missing service, tag or
         * period.
         */
        public PeriodicTask build() {
            return new PeriodicTask(this);
        }
    }
}
