package androidx.work;

/**
 * Stand-in for the parameters WorkManager creates a worker with (androidx.work, served only from
 * Google's repository): here only the request's input data.
 */
public final class WorkerParameters {

    final Data inputData;

    WorkerParameters(Data inputData) {
        this.inputData = inputData;
    }
}
