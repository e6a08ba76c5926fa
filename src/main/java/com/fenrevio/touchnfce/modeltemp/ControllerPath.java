/*
 * Describes a view to open: its view path and descricao, plus an optional window size and
 * maximized and full-screen flags. Every setter returns this, so calls can chain after a
 * constructor, e.g. new ControllerPath(path, desc).setFullScreen(true). Fields a constructor does
 * not receive keep Java defaults: 0 for width and height, false for the flags.
 */
package com.fenrevio.touchnfce.modeltemp;

public class ControllerPath {

    private String viewPath;
    private int width;
    private int height;
    private boolean maximized;
    private boolean fullScreen;
    private String descricao;

    public ControllerPath(String viewPath, String descricao) {
        this.setViewPath(viewPath);
        this.setDescricao(descricao);
    }

    /**
     * Both dimensions go through their setters, so the size rule in isChangedSize applies the same
     * way whichever constructor is used.
     */
    public ControllerPath(String viewPath, String descricao, int width, int height) {
        this.setViewPath(viewPath);
        this.setDescricao(descricao);
        this.setWidth(width);
        this.setHeight(height);
    }

    public ControllerPath(String viewPath, String descricao, boolean maximized) {
        this.setViewPath(viewPath);
        this.setDescricao(descricao);
        this.setMaximized(maximized);
    }

    public String getViewPath() {
        return viewPath;
    }

    public ControllerPath setViewPath(String viewPath) {
        this.viewPath = viewPath;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public ControllerPath setWidth(int width) {
        this.width = width;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public ControllerPath setHeight(int height) {
        this.height = height;
        return this;
    }

    public boolean isMaximized() {
        return maximized;
    }

    public ControllerPath setMaximized(boolean maximized) {
        this.maximized = maximized;
        return this;
    }

    /**
     * True when either dimension is above zero. For example, 800x0 counts as changed, while the
     * default 0x0 from the two-argument constructor does not, so a caller can tell whether any
     * size was requested.
     */
    public boolean isChangedSize() {
        return this.width > 0 || this.height > 0;
    }

    public String getDescricao() {
        return descricao;
    }

    public ControllerPath setDescricao(String descricao) {
        this.descricao = descricao;
        return this;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public ControllerPath setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }
}
