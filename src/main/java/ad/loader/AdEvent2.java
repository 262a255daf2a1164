package ad.loader;

public interface AdEvent2 {
}
