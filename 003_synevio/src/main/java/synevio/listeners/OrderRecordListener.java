package synevio.listeners;

public interface OrderRecordListener
{
}
