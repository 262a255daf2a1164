package app.dialog;

import core.plugin.channel.pay.ActivityAdListener;

/**
 * The pay order under the name that RequestSigner gives it when it builds one from a result entry.
 */
public class ReaderSettings extends ActivityAdListener {
}
