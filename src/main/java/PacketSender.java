/**
 * Holds widget and slot fields, plus a helper that writes opcode 57 and one zero byte to
 * client.outBuffer.
 */
public final class PacketSender {
   WidgetBase widgetA;
   int widgetIndex;
   int slotValue;
   WidgetBase widgetB;
   WidgetBase widgetC;
   int slotFlag;
   int slotIndex;
   int widgetCount;

   static final void sendClosePacket(int dummy) {
      client.outBuffer.writeOpcode(57, 1645799599);
      client.outBuffer.writeByte(0, 1394658728);
   }

   PacketSender() {
   }
}
