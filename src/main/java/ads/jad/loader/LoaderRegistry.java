package ads.jad.loader;

/** Handed to a module once the loader exists; it registers no extra loaders here. */
public class LoaderRegistry {
}
