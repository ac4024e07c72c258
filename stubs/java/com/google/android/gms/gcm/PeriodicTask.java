/*
 * Stand-in for com.google.android.gms.gcm.PeriodicTask of Google Play services (not served by any
 * registry here): a task for GcmNetworkManager, naming the GcmTaskService that runs it and its tag.
 * Period and persistence are kept as given; the stand-in runs tasks only when told
 * (GcmNetworkManager.runScheduledTask).
 */
package com.google.android.gms.gcm;

public final class PeriodicTask {
    final Class<? extends GcmTaskService> service;
    final String tag;
    final long periodSeconds;
    final boolean persisted;

    private PeriodicTask(Builder builder) {
        service = builder.service;
        tag = builder.tag;
        periodSeconds = builder.periodSeconds;
        persisted = builder.persisted;
    }

    public static final class Builder {
        private Class<? extends GcmTaskService> service;
        private String tag;
        private long periodSeconds;
        private boolean persisted;

        public Builder setService(Class<? extends GcmTaskService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setPeriod(long seconds) {
            periodSeconds = seconds;
            return this;
        }

        public Builder setPersisted(boolean persisted) {
            this.persisted = persisted;
            return this;
        }

        public PeriodicTask build() {
            return new PeriodicTask(this);
        }
    }
}
