package androidx.work;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for WorkManager's one-time work request (androidx.work, served only from Google's
 * repository): the worker class to run, its input data and its tags.
 */
public final class OneTimeWorkRequest {

    final Class<? extends Worker> workerClass;
    final Data inputData;
    final Set<String> tags;

    OneTimeWorkRequest(Builder builder) {
        this.workerClass = builder.workerClass;
        this.inputData = builder.inputData;
        this.tags = new HashSet<>(builder.tags);
    }

    public static final class Builder {
        private final Class<? extends Worker> workerClass;
        private Data inputData = new Data.Builder().build();
        private final Set<String> tags = new HashSet<>();

        public Builder(Class<? extends Worker> workerClass) {
            this.workerClass = workerClass;
        }

        public Builder addTag(String tag) {
            tags.add(tag);
            return this;
        }

        public Builder setInputData(Data data) {
            this.inputData = data;
            return this;
        }

        public OneTimeWorkRequest build() {
            return new OneTimeWorkRequest(this);
        }
    }
}
