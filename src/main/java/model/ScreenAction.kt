package model

enum class ScreenAction {
    REFRESH, SHOW_LOADING, HIDE_LOADING, GO_BACK, SUCCESS
}
