// Stands in for the controller SDK's class of this name, which can't be had here.
package com.hp.util.ip;

/**
 * A port number together with the IP protocol it belongs to, printed as "80/TCP".
 */
public final class TcpUdpPort {

    private final PortNumber port;
    private final IpProtocol protocol;

    private TcpUdpPort(PortNumber port, IpProtocol protocol) {
        this.port = port;
        this.protocol = protocol;
    }

    public static TcpUdpPort valueOf(int number, IpProtocol protocol) {
        return new TcpUdpPort(PortNumber.valueOf(number), protocol);
    }

    public int getNumber() {
        return port.getNumber();
    }

    @Override
    public String toString() {
        return port + "/" + protocol;
    }
}
