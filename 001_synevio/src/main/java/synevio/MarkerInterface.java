package synevio;

public interface MarkerInterface {

}
