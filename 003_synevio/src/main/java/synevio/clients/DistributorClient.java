package synevio.clients;

import synevio.exceptions.SynevioClientException;
import synevio.exceptions.SynevioLoginException;
import synevio.interfaces.DistributorProvider;
import synevio.types.ServerType;
import synevio.types.SystemType;
import synevio.types.jms.ServerDomainInfoRequestMessage;

import java.util.HashMap;
import java.util.Map;

/** The distributor's client: checks the login and tells which broker serves each server type. */
public class DistributorClient extends BaseClient implements DistributorProvider {
	public static final int DEFAULT_PORT = 3277;

	private ServerDomainInfoRequestMessage systemInfo;

	/**
	 * The broker URI of a server address: a URI is taken as it is; host[:port] names, separated by commas,
	 * become a failover URI over tcp (port 3277 when none is given). The suffix is added to the URI's options.
	 */
	public static String getServerConnectString(String serverBaseAddress, String suffix) {
		if (suffix == null)
			suffix = "";
		String address = serverBaseAddress.trim();
		if (address.contains("://") || address.startsWith("failover:"))
			return address + suffix;
		StringBuilder sb = new StringBuilder("failover:(");
		String[] hosts = address.split("[,;\\s]+");
		for (int i = 0; i < hosts.length; i++) {
			if (i > 0)
				sb.append(',');
			sb.append("tcp://").append(hosts[i]);
			if (hosts[i].indexOf(':') < 0)
				sb.append(':').append(DEFAULT_PORT);
			sb.append("?connectionTimeout=10000&soTimeout=10000&soLinger=1000&keepAlive=true");
		}
		sb.append(")?randomize=true&jms.watchTopicAdvisories=false&initialReconnectDelay=100&maxReconnectDelay=10000")
				.append("&startupMaxReconnectAttempts=4&useExponentialBackOff=true");
		return sb.append(suffix).toString();
	}

	public DistributorClient(String serverBaseAddress, String user, String password, String systemName) {
		super(user, user, password, systemName, new DistributorClientShared(serverBaseAddress, new XClientShared(user)));
		this.shared.addClient(this);
	}

	@Override
	protected ServerType getServerType() {
		return ServerType.DISTRIBUTOR;
	}

	@Override
	protected boolean shouldSubscribeToClientControl() {
		return false;
	}

	/** Logs in to the system: throws SynevioLoginException when the server refuses, is down, or does not answer. */
	public void initilizeSystemInfo(String systemName) {
		ServerDomainInfoRequestMessage resp;
		try {
			resp = (ServerDomainInfoRequestMessage) getServerResponse(new ServerDomainInfoRequestMessage(getUser(), password, systemName));
		} catch (SynevioClientException e) {
			throw new SynevioLoginException(e.getMessage(), true);
		}
		if (resp == null)
			throw new SynevioLoginException("no reply from the server", true);
		if (resp.isServerUnavailable())
			throw new SynevioLoginException(resp.getMessage(), true);
		if (!resp.isValidLogin())
			throw new SynevioLoginException(resp.getMessage());
		systemInfo = resp;
	}

	public Map<String, String> getServerMap(String systemName) throws SecurityException {
		if (systemInfo == null)
			initilizeSystemInfo(systemName);
		return new HashMap<String, String>(systemInfo.getServerTypeMapping());
	}

	/** The broker URI of a server type (and sub type, e.g. an order source), else of the type alone. */
	public String getBrokerURI(ServerType type, String subType) {
		String uri = subType == null ? null : systemInfo.getBrokerURIForServerType(type, subType);
		return uri != null ? uri : systemInfo.getBrokerURIForServerType(type);
	}

	public String getSystemName(String _null) {
		return systemInfo == null ? null : systemInfo.getSystemName();
	}

	public SystemType getSystemType(String _null) {
		return systemInfo == null ? SystemType.UNKNOWN : systemInfo.getSystemType();
	}

	public boolean getDebug(String _null) {
		return systemInfo != null && systemInfo.getDebug();
	}
}
