/*
 * Calls UpdateChecker.showUpdatePrompt again with the same checker, activity, config and flag held
 * by the prompt that posted it.
 */
package app.settings2;

public class RetryRunnable implements Runnable {
    public final UpdatePromptRunnable prompt;

    public RetryRunnable(UpdatePromptRunnable prompt) {
        this.prompt = prompt;
    }

    @Override
    public void run() {
        UpdatePromptRunnable outer = this.prompt;
        UpdateChecker.showUpdatePrompt(outer.updateChecker, outer.activity, outer.config, outer.promptEnabled);
    }
}
