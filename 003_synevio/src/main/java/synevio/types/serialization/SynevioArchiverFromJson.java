package synevio.types.serialization;

public class SynevioArchiverFromJson {
}
