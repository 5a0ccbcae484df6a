/*
 * Holds every sprite region of the game as a public static field and fills them from texture
 * atlases. loadBackground must run first: it records the screen size, loads tex0 and the loading
 * sprite at once through the renderer's GL handle, and keeps tex0 for later. loadTextures then
 * loads five more textures and cuts each region as x, y, width, height in atlas pixels. It reuses
 * tex0Texture, so it depends on loadBackground having run. Until these methods run, the region
 * fields are null.
 */
package com.solbelor.bocce2.graphics;

import android.content.Context;

import com.solbelor.bannerad.AdManager;
import com.solbelor.glengine.display.Screen;
import com.solbelor.glengine.render.SpriteRenderer;
import com.solbelor.glengine.texture.Texture;
import com.solbelor.glengine.texture.TextureLoader;
import com.solbelor.glengine.texture.TextureRegion;
import com.solbelor.glengine.texture.TextureRegionFactory;

public final class SpriteRegistry
{
  /**
   * Regions are assigned only by the two load methods below; fields with and without an explicit
   * null initializer behave alike.
   */
  public static TextureRegion altBackdrop = null;
  public static TextureRegion[] scoreSprites;
  public static TextureRegion continueButton;
  public static TextureRegion continueButtonPressed;
  public static TextureRegion backgroundSprite = null;
  public static TextureRegion bannerLabel;
  public static TextureRegion barSprite;
  public static TextureRegion boardSprite;
  public static TextureRegion captionBar;
  public static TextureRegion captionPanel;
  public static TextureRegion cueBallSprite = null;
  public static TextureRegion selectedMark;
  public static TextureRegion minimapSprite = null;
  public static TextureRegion[] digitSprites;
  public static TextureRegion dialogPanel;
  public static TextureRegion dotSpriteOne;
  public static TextureRegion dotSpriteThree;
  public static TextureRegion dotSpriteTwo;
  public static TextureRegion teamTwoBallFlash = null;
  public static TextureRegion fullBackdrop = null;
  public static TextureRegion infoPanel;
  public static TextureRegion labelFive;
  public static TextureRegion labelFour;
  public static TextureRegion labelOne;
  public static TextureRegion labelSeven;
  public static TextureRegion labelSix;
  public static TextureRegion labelThree;
  public static TextureRegion labelTwo;
  public static TextureRegion largeDialog;
  public static TextureRegion teamOneBall = null;
  public static TextureRegion leftBackdrop = null;
  public static TextureRegion styleOneButton = null;
  public static TextureRegion soundOffIcon;
  public static TextureRegion loadingSprite;
  public static TextureRegion ballShadow = null;
  public static TextureRegion menuItemFive;
  public static TextureRegion menuItemFour;
  public static TextureRegion menuItemOne;
  public static TextureRegion menuItemSix;
  public static TextureRegion menuItemThree;
  public static TextureRegion menuItemTwo;
  public static TextureRegion nameBanner;
  public static TextureRegion musicOffIcon;
  public static TextureRegion startOverButton;
  public static TextureRegion startOverButtonPressed;
  public static TextureRegion[] optionSprites;
  public static TextureRegion twoPlayersButton = null;
  public static TextureRegion twoPlayersButtonPressed = null;
  public static TextureRegion panel;
  public static TextureRegion helpText = null;
  public static TextureRegion helpButton = null;
  public static TextureRegion helpButtonPressed = null;
  public static TextureRegion musicOnIcon;
  public static TextureRegion resultSprite;
  public static TextureRegion teamOneBallFlash = null;
  public static TextureRegion rightBackdrop = null;
  public static TextureRegion styleTwoButton = null;
  public static TextureRegion soundOnIcon;
  /**
   * Screen size copied in loadBackground: the floats keep Screen.width and Screen.height as they
   * are, and the int pixel fields are truncated casts.
   */
  public static float screenHeight;
  public static int screenHeightPixels;
  public static float screenWidth;
  public static int screenWidthPixels;
  public static TextureRegion scoreSprite;
  public static TextureRegion shopButton = null;
  public static TextureRegion shopButtonPressed = null;
  public static TextureRegion resumeButton;
  public static TextureRegion menuButton;
  public static TextureRegion smallIconFour;
  public static TextureRegion smallIconOne;
  public static TextureRegion smallIconThree;
  public static TextureRegion smallIconTwo;
  public static TextureRegion pauseButtonPressed = null;
  public static TextureRegion pauseButton = null;
  public static TextureRegion onePlayerButton = null;
  public static TextureRegion onePlayerButtonPressed = null;
  public static TextureRegion starSprite;
  /**
   * Kept from loadBackground so that loadTextures can cut altBackdrop from the same image.
   */
  private static Texture tex0Texture;
  public static TextureRegion tallButton;
  public static TextureRegion timerSprite;
  public static TextureRegion startButton;
  public static TextureRegion teamTwoBall = null;
  public static TextureRegion wideButton;
  public static TextureRegion wideLabel;

  public static void loadBackground(SpriteRenderer renderer, Context context)
  {
    screenWidth = Screen.width;
    screenHeight = Screen.height;
    screenWidthPixels = (int)Screen.widthPixels;
    screenHeightPixels = (int)Screen.heightPixels;
    // Loaded through the renderer's GL handle, unlike the atlases in loadTextures, which pass only
    // the context.
    tex0Texture = TextureLoader.getInstance().loadTextureImmediate(renderer.getGl(), context, "tex0.jpg");
    // Left half of tex0: 480 by 854 from the origin; the right half starts at x 481 as
    // altBackdrop.
    backgroundSprite = TextureRegionFactory.createRegion(tex0Texture, 0.0F, 0.0F, 480.0F, 854.0F);
    loadingSprite = TextureRegionFactory.createRegion(TextureLoader.getInstance().loadTextureImmediate(renderer.getGl(), context, "loading.png"), 0.0F, 0.0F, 139.0F, 36.0F);
  }

  public static void loadTextures(Context context)
  {
    // tex1 and tex2, like tex0, are JPEG and carry no alpha; the backdrops and style buttons are
    // cut from these, and every other region comes from the PNG atlases tex3 to tex5.
    Texture texture1 = TextureLoader.getInstance().loadTexture(context, "tex1.jpg");
    Texture texture2 = TextureLoader.getInstance().loadTexture(context, "tex2.jpg");
    Texture texture3 = TextureLoader.getInstance().loadTexture(context, "tex3.png");
    Texture texture4 = TextureLoader.getInstance().loadTexture(context, "tex4.png");
    Texture texture5 = TextureLoader.getInstance().loadTexture(context, "tex5.png");
    fullBackdrop = TextureRegionFactory.createRegion(texture1, 0.0F, 0.0F, 480.0F, 854.0F);
    leftBackdrop = TextureRegionFactory.createRegion(texture2, 0.0F, 0.0F, 480.0F, 854.0F);
    // rightBackdrop shares tex1 with fullBackdrop: 480 + 1 gives x 481, leaving column 480 between
    // the two halves.
    rightBackdrop = TextureRegionFactory.createRegion(texture1, 481.0F, 0.0F, 480.0F, 854.0F);
    altBackdrop = TextureRegionFactory.createRegion(tex0Texture, 481.0F, 0.0F, 480.0F, 854.0F);
    onePlayerButton = TextureRegionFactory.createRegion(texture3, 2.0F, 802.0F, 400.0F, 110.0F);
    // 802 + 110 = 912.
    onePlayerButtonPressed = TextureRegionFactory.createRegion(texture3, 2.0F, 912.0F, 400.0F, 110.0F);
    // Pressed frames sit directly below their normal frame: 367 + 110 = 477 here, 824 + 100 = 924
    // for shop and 527 + 100 = 627 for help.
    twoPlayersButton = TextureRegionFactory.createRegion(texture3, 291.0F, 367.0F, 400.0F, 110.0F);
    twoPlayersButtonPressed = TextureRegionFactory.createRegion(texture3, 291.0F, 477.0F, 400.0F, 110.0F);
    shopButton = TextureRegionFactory.createRegion(texture3, 436.0F, 824.0F, 246.0F, 100.0F);
    shopButtonPressed = TextureRegionFactory.createRegion(texture3, 436.0F, 924.0F, 246.0F, 100.0F);
    helpButton = TextureRegionFactory.createRegion(texture3, 744.0F, 527.0F, 246.0F, 100.0F);
    helpButtonPressed = TextureRegionFactory.createRegion(texture3, 744.0F, 627.0F, 246.0F, 100.0F);
    pauseButton = TextureRegionFactory.createRegion(texture5, 413.0F, 61.0F, 109.0F, 50.0F);
    // Same rectangle as pauseButton, so the pressed state draws the identical image.
    pauseButtonPressed = TextureRegionFactory.createRegion(texture5, 413.0F, 61.0F, 109.0F, 50.0F);
    // 731 + 119 = 850 and 3 + 119 = 122 follow the same stacking for start over and continue.
    startOverButton = TextureRegionFactory.createRegion(texture3, 702.0F, 731.0F, 306.0F, 119.0F);
    startOverButtonPressed = TextureRegionFactory.createRegion(texture3, 702.0F, 850.0F, 306.0F, 119.0F);
    continueButton = TextureRegionFactory.createRegion(texture3, 4.0F, 3.0F, 306.0F, 119.0F);
    continueButtonPressed = TextureRegionFactory.createRegion(texture3, 4.0F, 122.0F, 306.0F, 119.0F);
    // The four team ball images and the cue ball are 72 by 72; teamOneBallFlash lies left of
    // teamOneBall in the atlas (x 26 against 119).
    teamOneBall = TextureRegionFactory.createRegion(texture3, 119.0F, 505.0F, 72.0F, 72.0F);
    teamOneBallFlash = TextureRegionFactory.createRegion(texture3, 26.0F, 505.0F, 72.0F, 72.0F);
    // Team two's pair stacks vertically instead: 220 + 72 = 292, and the flash frame starts at
    // 302, 10 pixels lower.
    teamTwoBall = TextureRegionFactory.createRegion(texture3, 722.0F, 220.0F, 72.0F, 72.0F);
    teamTwoBallFlash = TextureRegionFactory.createRegion(texture3, 722.0F, 302.0F, 72.0F, 72.0F);
    // The cue ball shares row 505 with team one's pair, at x 26, 119 and 209.
    cueBallSprite = TextureRegionFactory.createRegion(texture3, 209.0F, 505.0F, 72.0F, 72.0F);
    // The shadow comes from tex4 at 167 by 106, larger than the 72-pixel balls.
    ballShadow = TextureRegionFactory.createRegion(texture4, 14.0F, 308.0F, 167.0F, 106.0F);
    minimapSprite = TextureRegionFactory.createRegion(texture5, 534.0F, 65.0F, 127.0F, 128.0F);
    // Its bottom edge reaches 1 + 1023 = 1024.
    helpText = TextureRegionFactory.createRegion(texture5, 2.0F, 1.0F, 396.0F, 1023.0F);
    // Both style buttons lie right of the 480-wide left backdrop in tex2: 481 + 204 = 685, one
    // pixel before styleOneButton at 686.
    styleOneButton = TextureRegionFactory.createRegion(texture2, 686.0F, 0.0F, 204.0F, 178.0F);
    styleTwoButton = TextureRegionFactory.createRegion(texture2, 481.0F, 0.0F, 204.0F, 178.0F);
    panel = TextureRegionFactory.createRegion(texture3, 22.0F, 599.0F, 214.0F, 190.0F);
    startButton = TextureRegionFactory.createRegion(texture3, 343.0F, 211.0F, 302.0F, 146.0F);
    selectedMark = TextureRegionFactory.createRegion(texture5, 405.0F, 5.0F, 44.0F, 42.0F);
    // The six menu items form a column near x 813 to 818 whose top-to-bottom order is One at 6,
    // Four at 91, Three at 172, Six at 253, Two at 337 and Five at 418, not their name order.
    menuItemOne = TextureRegionFactory.createRegion(texture3, 813.0F, 6.0F, 208.0F, 79.0F);
    menuItemTwo = TextureRegionFactory.createRegion(texture3, 818.0F, 337.0F, 208.0F, 79.0F);
    menuItemThree = TextureRegionFactory.createRegion(texture3, 814.0F, 172.0F, 208.0F, 79.0F);
    menuItemFour = TextureRegionFactory.createRegion(texture3, 813.0F, 91.0F, 208.0F, 79.0F);
    menuItemFive = TextureRegionFactory.createRegion(texture3, 817.0F, 418.0F, 208.0F, 79.0F);
    menuItemSix = TextureRegionFactory.createRegion(texture3, 817.0F, 253.0F, 208.0F, 79.0F);
    // Icons come in touching pairs: 471 + 28 = 499 and 536 + 28 = 564.
    smallIconOne = TextureRegionFactory.createRegion(texture5, 471.0F, 11.0F, 28.0F, 28.0F);
    smallIconTwo = TextureRegionFactory.createRegion(texture5, 499.0F, 11.0F, 28.0F, 28.0F);
    smallIconThree = TextureRegionFactory.createRegion(texture5, 536.0F, 9.0F, 28.0F, 28.0F);
    smallIconFour = TextureRegionFactory.createRegion(texture5, 564.0F, 9.0F, 28.0F, 28.0F);
    // Labels share a column at x 676: 287 + 40 = 327 starts labelTwo, and labelFive at 555 sits
    // above labelFour at 599.
    labelOne = TextureRegionFactory.createRegion(texture5, 676.0F, 287.0F, 346.0F, 40.0F);
    labelTwo = TextureRegionFactory.createRegion(texture5, 676.0F, 327.0F, 346.0F, 70.0F);
    labelThree = TextureRegionFactory.createRegion(texture5, 676.0F, 398.0F, 346.0F, 38.0F);
    labelFive = TextureRegionFactory.createRegion(texture5, 676.0F, 555.0F, 346.0F, 37.0F);
    labelFour = TextureRegionFactory.createRegion(texture5, 676.0F, 599.0F, 346.0F, 37.0F);
    wideLabel = TextureRegionFactory.createRegion(texture5, 629.0F, 944.0F, 390.0F, 75.0F);
    bannerLabel = TextureRegionFactory.createRegion(texture5, 598.0F, 826.0F, 411.0F, 72.0F);
    // labelSix ends at 662 + 42 = 704, exactly where labelSeven begins.
    labelSix = TextureRegionFactory.createRegion(texture5, 702.0F, 662.0F, 311.0F, 42.0F);
    labelSeven = TextureRegionFactory.createRegion(texture5, 702.0F, 704.0F, 311.0F, 42.0F);
    // Four glyphs of differing width, indexed left to right, each followed by a 6-pixel gap: 788 +
    // 20 + 6 = 814, 814 + 26 + 6 = 846, 846 + 28 + 6 = 880.
    digitSprites = new TextureRegion[4];
    digitSprites[0] = TextureRegionFactory.createRegion(texture5, 788.0F, 746.0F, 20.0F, 40.0F);
    digitSprites[1] = TextureRegionFactory.createRegion(texture5, 814.0F, 746.0F, 26.0F, 40.0F);
    digitSprites[2] = TextureRegionFactory.createRegion(texture5, 846.0F, 746.0F, 28.0F, 40.0F);
    digitSprites[3] = TextureRegionFactory.createRegion(texture5, 880.0F, 746.0F, 26.0F, 40.0F);
    // barSprite and captionBar are both 281 wide but come from different atlases.
    barSprite = TextureRegionFactory.createRegion(texture5, 691.0F, 475.0F, 281.0F, 41.0F);
    captionBar = TextureRegionFactory.createRegion(texture4, 2.0F, 3.0F, 281.0F, 37.0F);
    // captionPanel, wideButton, tallButton and dialogPanel are all 256 wide; only their heights
    // differ.
    captionPanel = TextureRegionFactory.createRegion(texture4, 3.0F, 44.0F, 256.0F, 146.0F);
    wideButton = TextureRegionFactory.createRegion(texture5, 408.0F, 662.0F, 256.0F, 125.0F);
    tallButton = TextureRegionFactory.createRegion(texture5, 409.0F, 205.0F, 256.0F, 148.0F);
    dialogPanel = TextureRegionFactory.createRegion(texture4, 292.0F, 4.0F, 256.0F, 134.0F);
    largeDialog = TextureRegionFactory.createRegion(texture4, 546.0F, 5.0F, 406.0F, 292.0F);
    infoPanel = TextureRegionFactory.createRegion(texture5, 668.0F, 5.0F, 348.0F, 228.0F);
    // The resume button lies above the menu button: 15 + 97 = 112, under 120.
    menuButton = TextureRegionFactory.createRegion(texture3, 713.0F, 120.0F, 94.0F, 97.0F);
    resumeButton = TextureRegionFactory.createRegion(texture3, 713.0F, 15.0F, 94.0F, 97.0F);
    nameBanner = TextureRegionFactory.createRegion(texture4, 9.0F, 202.0F, 334.0F, 91.0F);
    // boardSprite and resultSprite have the same 367 by 184 size in tex3.
    boardSprite = TextureRegionFactory.createRegion(texture3, 327.0F, 7.0F, 367.0F, 184.0F);
    // scoreSprite, starSprite and timerSprite run down a column near x 20: 248 + 82 = 330, 339 +
    // 64 = 403, then 413.
    scoreSprite = TextureRegionFactory.createRegion(texture3, 23.0F, 248.0F, 193.0F, 82.0F);
    timerSprite = TextureRegionFactory.createRegion(texture3, 19.0F, 413.0F, 200.0F, 66.0F);
    starSprite = TextureRegionFactory.createRegion(texture3, 23.0F, 339.0F, 150.0F, 64.0F);
    resultSprite = TextureRegionFactory.createRegion(texture3, 278.0F, 599.0F, 367.0F, 184.0F);
    // Three 32-pixel frames side by side at 480, 512 and 544.
    scoreSprites = new TextureRegion[3];
    scoreSprites[0] = TextureRegionFactory.createRegion(texture5, 480.0F, 596.0F, 32.0F, 47.0F);
    scoreSprites[1] = TextureRegionFactory.createRegion(texture5, 512.0F, 596.0F, 32.0F, 47.0F);
    scoreSprites[2] = TextureRegionFactory.createRegion(texture5, 544.0F, 596.0F, 32.0F, 47.0F);
    // Three 36-pixel rows stacked: 375 + 36 = 411 and 411 + 36 = 447.
    optionSprites = new TextureRegion[3];
    optionSprites[0] = TextureRegionFactory.createRegion(texture5, 464.0F, 375.0F, 166.0F, 36.0F);
    optionSprites[1] = TextureRegionFactory.createRegion(texture5, 464.0F, 411.0F, 166.0F, 36.0F);
    optionSprites[2] = TextureRegionFactory.createRegion(texture5, 464.0F, 447.0F, 166.0F, 36.0F);
    // Sound icons are 90 by 74 in tex5, with the off frame left of on; music icons are 90 by 80 in
    // tex3.
    soundOnIcon = TextureRegionFactory.createRegion(texture5, 519.0F, 497.0F, 90.0F, 74.0F);
    soundOffIcon = TextureRegionFactory.createRegion(texture5, 416.0F, 497.0F, 90.0F, 74.0F);
    musicOnIcon = TextureRegionFactory.createRegion(texture3, 650.0F, 604.0F, 90.0F, 80.0F);
    musicOffIcon = TextureRegionFactory.createRegion(texture3, 713.0F, 407.0F, 90.0F, 80.0F);
    // Three 6 by 6 dots against the right edge, 1018 + 6 = 1024, at rows 994, 1005 and 1015.
    dotSpriteOne = TextureRegionFactory.createRegion(texture3, 1018.0F, 994.0F, 6.0F, 6.0F);
    dotSpriteTwo = TextureRegionFactory.createRegion(texture3, 1018.0F, 1005.0F, 6.0F, 6.0F);
    dotSpriteThree = TextureRegionFactory.createRegion(texture3, 1018.0F, 1015.0F, 6.0F, 6.0F);
    // Called last, after every region above is assigned.
    AdManager.loadResources(context);
  }
}
