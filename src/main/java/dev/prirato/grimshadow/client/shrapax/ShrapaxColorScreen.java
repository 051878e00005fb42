/*
 * A screen for choosing the Shrapax colour. It has a hex text box, six preset buttons and a Done
 * button that sends the current colour, together with the hand and id, through ModNetwork and then
 * closes the screen. Presets only write into the text box, and the box's change handler is what
 * updates the colour and enables Done. Rendering draws a panel, the title and a thin strip filled
 * with the current colour.
 */
package dev.prirato.grimshadow.client.shrapax;

import dev.prirato.grimshadow.network.ModNetwork;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;

public final class ShrapaxColorScreen extends Screen {
  private final InteractionHand hand;

  private final UUID id;

  /**
   * Holds the last complete six-digit value entered, starting with the colour passed in; this is
   * what Done sends.
   */
  private int color;

  private EditBox hex;

  private Button save;

  public ShrapaxColorScreen(InteractionHand hand, UUID id, int color) {
    super(Component.m_237115_("screen.grimshadow.shrapax_color"));

    this.hand = hand;

    this.id = id;

    this.color = color;
  }

  @Override
  protected void m_7856_() {
    int x = f_96543_ / 2;

    int y = f_96544_ / 2;

    hex = new EditBox(
        f_96547_,
        x - 72,
        y - 8,
        144,
        20,
        Component.m_237113_("RGB (HEX)")
    );

    hex.m_94199_(6);

    // The filter accepts partial input from empty up to six hex digits, so the user can edit
    // freely while typing.
    hex.m_94153_(value -> value.matches("[0-9a-fA-F]{0,6}"));

    // %06X keeps leading zeros, so 0x00FF00 becomes "00FF00" and still counts as complete.
    hex.m_94144_(String.format(Locale.ROOT, "%06X", color));

    m_142416_(hex);

    int[] presets = {
        0xAB64E8,
        0x56DED0,
        0xFF6666,
        0xFFC85C,
        0x78C854,
        0xE6DDF5
    };

    for (int i = 0; i < presets.length; i++) {
      int preset = presets[i];

      // The six 30-wide buttons are spaced 35 apart, spanning from x - 102 to x + 103.
      m_142416_(
          Button
              .m_253074_(
                  Component.m_237113_("\u25c6").m_130938_(style -> style.m_178520_(preset)),
                  button -> hex.m_94144_(String.format(Locale.ROOT, "%06X", preset))
              )
              .m_252987_(x - 102 + (i * 35), y + 22, 30, 20)
              .m_253136_()
      );
    }

    save = m_142416_(
        Button
            .m_253074_(
                Component.m_237115_("gui.done"),
                button -> {
                  // Sends the colour field as it stands at the moment of the click.
                  ModNetwork.setShrapaxColor(hand, id, color);

                  m_7379_();
                }
            )
            .m_252987_(x - 70, y + 60, 140, 20)
            .m_253136_()
    );

    // Only a complete six-digit value enables saving and updates the colour
    hex.m_94151_(value -> {
      save.f_93623_ = value.length() == 6;

      if (save.f_93623_) {
        color = Integer.parseInt(value, 16);
      }
    });
  }

  @Override
  public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    m_280273_(graphics);

    graphics.m_280509_(
        f_96543_ / 2 - 120,
        f_96544_ / 2 - 70,
        f_96543_ / 2 + 120,
        f_96544_ / 2 + 96,
        0xED160D22
    );

    graphics.m_280653_(
        f_96547_,
        f_96539_,
        f_96543_ / 2,
        f_96544_ / 2 - 54,
        0xE6C8F2
    );

    graphics.m_280509_(
        f_96543_ / 2 - 86,
        f_96544_ / 2 - 28,
        f_96543_ / 2 + 86,
        f_96544_ / 2 - 25,
        0xFF000000 | color
    );

    super.m_88315_(graphics, mouseX, mouseY, partialTick);
  }

  @Override
  public boolean m_7043_() {
    return false;
  }
}
